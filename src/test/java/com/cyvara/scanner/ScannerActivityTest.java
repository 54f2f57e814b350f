/*
 * Tests the scanner screen from two entry points: the add-outpatient form's meter SN field and the
 * inpatient list's wristband scan. CameraHost shadows the camera, and CameraHost.show sets the
 * code that its next frames contain. Screens takes each activity started by navigation, and idles
 * the looper for set times while the camera starts and decodes. Screens left open are closed after
 * each test.
 */
package com.cyvara.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.manager.BelravanPatientActivity;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.dorsavo.add_patient.AddPatientActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.CameraHost;
import com.cyvara.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanner: from the add-outpatient form (meter SN: torch, cancel, a decoded code) and the inpatient list (wristband). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.Lens.class, CameraHost.Screen.class})
public class ScannerActivityTest {
    // Logs in as admin, which both the add-patient form and the inpatient list load under.
    @Rule
    public AppRule app = new AppRule("admin");
    private final Screens screens = new Screens();

    // Closes the screens that Screens opened, so none of them outlive the test.
    @After
    public void leave() {
        screens.closeAll();
    }

    // Allows 1.5 s for the navigation and then 500 ms for the camera to start. Callers add more
    // idle time when they expect a decode.
    private ScannerActivity scan(AddPatientActivity form) {
        form.scanIcon.performClick();
        Screens.idle(1500);
        ScannerActivity scanner = screens.open();
        Screens.idle(500);
        return scanner;
    }

    @Test
    public void torchToggleCancelAndTheScannedSnInTheForm() {
        ARouter.getInstance().build("/dorsavo/addPatient").navigation();
        AddPatientActivity form = screens.open();

        ScannerActivity scanner = scan(form);
        scanner.ledButton.performClick();
        Screens.idle(300);
        assertTrue(scanner.torchOn);
        assertEquals(R.drawable.ic_torch_on, shadowOf(scanner.ledButton.getBackground()).getCreatedFromResId());
        scanner.ledButton.performClick();
        Screens.idle(300);
        assertFalse(scanner.torchOn);
        assertEquals(R.drawable.ic_torch_off, shadowOf(scanner.ledButton.getBackground()).getCreatedFromResId());

        // the camera sees nothing: back leaves the form as it was
        scanner.onBackPressed();
        screens.settle();
        assertEquals("", form.snInput.getText().toString());

        // The code is set before the scan, so the scanner decodes it, finishes itself within a
        // second and writes it to the form.
        CameraHost.show("2101A000123");
        scanner = scan(form);
        Screens.idle(1000);
        assertTrue(scanner.isFinishing());
        screens.settle();
        assertEquals("2101A000123", form.snInput.getText().toString());
    }

    @Test
    public void aWristbandScanOnTheInpatientListOpensThatPatientAndAnUnknownCodeNone() {
        ARouter.getInstance().build("/belravan/patient").navigation();
        BelravanPatientActivity list = screens.open();
        Screens.waitUntil(() -> list.page != null);
        // The unknown code is scanned first, so its toast, and the absence of any started screen,
        // are checked before the known wristband opens a patient.
        for (String code : new String[]{"ZY99999999", "ZY20240005"}) {
            CameraHost.show(code);
            list.findViewById(com.cyvara.belravan.R.id.ivScan).performClick();
            Screens.idle(1500);
            screens.open();
            Screens.idle(1000);
            screens.settle();
            if (code.equals("ZY99999999")) {
                Screens.waitUntil(() -> "未找到该患者".equals(Screens.toast()));
                // peek, unlike get, leaves the started-activity queue as it is.
                assertNull(shadowOf(app.app).peekNextStartedActivity());
            }
        }
        // Takes the detail screen that the second scan started; it belongs to patient p2005.
        PatientDetailActivity detail = screens.open();
        assertEquals("p2005", detail.mPatientId);
    }
}
