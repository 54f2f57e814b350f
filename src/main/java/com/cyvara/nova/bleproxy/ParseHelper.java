/*
 * Reassembles hex-text notifications from a glucose meter into complete frames and turns them into
 * listener callbacks. parseData appends each chunk to the static buffer mBluetoothData, then runs
 * the frame parsers in a fixed order; each parser searches the buffer for its marker and a
 * following "7D" end marker. A parser either removes the frame it handled or empties the whole
 * buffer, and it leaves a frame in place if the frame is incomplete. The serial number and unit
 * that later glucose frames are stamped with are stored in static fields, so all devices using
 * this class share one state until clear() resets it.
 */
package com.cyvara.nova.bleproxy;

import a.b.a.d.BleDevice;

import android.text.TextUtils;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GlucoseEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;
import com.cyvara.nova.bleproxy.util.CmdUtil;
import com.cyvara.nova.bleproxy.util.DateTimeUtils;
import com.cyvara.nova.bleproxy.util.TypeConversionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParseHelper {

    public static final String TAG = "ParseHelper";

    /**
     * Text received so far and not yet consumed. It grows across parseData calls until a parser
     * removes its frame or resets the buffer to empty.
     */
    public static String mBluetoothData = "";
    /**
     * The list passed to responseHistoryGlucose is this same instance. The next history frame or
     * clear() empties it in place.
     */
    public static List<GlucoseEntity> sHistoryGlucose = new ArrayList<>();
    /**
     * Set only by parseUnit. It decides how parseGlucoseValue scales raw readings and which alarm
     * thresholds parseRealGlucose applies.
     */
    public static String mCurrentUnit = "mmol/L";
    public static String mCurrentSn = "";

    /**
     * Restores every static field to its initial value so that the next device starts with an
     * empty buffer, the default unit and no serial.
     */
    public static void clear() {
        mCurrentSn = "";
        mCurrentUnit = "mmol/L";
        sHistoryGlucose.clear();
        mBluetoothData = "";
    }

    /**
     * Zero-pads to at least two digits, for example 5 becomes "05", so that the built date string
     * matches the HH and mm patterns.
     */
    public static String formatTo2D(int i) {
        return String.format(Locale.CANADA, "%02d", i);
    }

    public static void parseData(String data, BleDevice bleDevice, OnBleListener listener) {
        String command;
        // The chunk is appended before the null check, so it stays buffered even when the
        // exception is thrown.
        mBluetoothData = mBluetoothData + data;
        if (listener == null) {
            throw new IllegalStateException("OnBleListener can not be null");
        }

        command = "7B0120011035660001";
        // The wake-up marker discards everything buffered so far, including any partial frames
        // that came before it.
        if (mBluetoothData.contains(command)) {
            mBluetoothData = "";
            listener.onBleDeviceWakeUp(BaseBluetooth.convertBleDevice(bleDevice));
        }
        // The serial and unit frames are parsed before any glucose frame, so a reading that
        // arrives in the same chunk is already stamped with the new serial and unit.
        parseSn(bleDevice, listener);
        parseUnit(bleDevice, listener);
        parseSetTime(bleDevice, listener);
        int mValueStartIndex = mBluetoothData.indexOf("7B0120011012660005");
        int mValueEndIndex = mBluetoothData.indexOf("7D", mValueStartIndex);
        if (mValueStartIndex >= 0 && mValueEndIndex >= 0) {
            String mValueString = mBluetoothData.substring(mValueStartIndex, mValueEndIndex + 2);
            // Characters 18 to 20, the first byte after the 18-character header, carry the
            // measurement state.
            String measureState = mValueString.substring(18, 20);
            int mTimeStartIndex = mBluetoothData.indexOf("7B0120011044AA0006");
            int mTimeEndIndex = mBluetoothData.indexOf("7D", mTimeStartIndex);
            // A complete reading needs state "44" and a complete time frame. Any other state, or a
            // "44" state whose time frame is not fully buffered yet, goes to parseRealTimeToast.
            if (measureState.equals("44") && mTimeStartIndex >= 0 && mTimeEndIndex >= 0) {
                parseRealGlucose(bleDevice, mValueString, mTimeStartIndex, mTimeEndIndex, listener);
            } else {
                parseRealTimeToast(bleDevice, listener);
            }
        }
        parseHistory(bleDevice, listener);
        // The close marker clears the buffer after every other parser has had a chance at it.
        command = "7B01200110D26600000B0907007D";
        if (mBluetoothData.contains(command)) {
            mBluetoothData = "";
            listener.onBleDeviceClose();
        }
    }

    /**
     * Each argument is a two-digit hex pair, and the high pair counts hundreds rather than 256s.
     * For example "01","0F" gives 1*100+15=115, which is 11.5 for mmol/L and 115 otherwise. An
     * empty pair yields 0.
     */
    public static float parseGlucoseValue(String dataHigh, String dataLow, String unit) {
        float glucoseValue = 0;
        if (!TextUtils.isEmpty(dataHigh) && !TextUtils.isEmpty(dataLow)) {
            int value = Integer.valueOf(dataHigh, 16) * 100 + Integer.valueOf(dataLow, 16);
            if ("mmol/L".equals(unit)) {
                glucoseValue = parserOneDecimal(value / 10f);
            } else {
                glucoseValue = value;
            }
        }
        return glucoseValue;
    }

    /**
     * Nothing happens until the terminating history marker is buffered. The whole batch is then
     * reported at once, the buffer is emptied, and the meter is acknowledged with CmdUtil's
     * replyMeasure command.
     */
    public static void parseHistory(BleDevice bleDevice, OnBleListener listener) {
        int sHistoryEndIndex = mBluetoothData.indexOf("7B01200110D16600000B0903047D");
        if (sHistoryEndIndex >= 0) {
            sHistoryGlucose.clear();
            String mCommand = "7B01200110DDAA0009";
            int mStartIndex = mBluetoothData.indexOf(mCommand);
            // Two alternative header markers can open a history batch, and the first one is tried
            // first.
            if (mStartIndex == -1) {
                mStartIndex = mBluetoothData.indexOf("7B0120011013AA0009");
            }
            if (mStartIndex >= 0) {
                // Splitting on "7D" turns the text between the start header and the end marker
                // into one chunk per record, each still carrying its 18-character header.
                String hisString = mBluetoothData.substring(mStartIndex, sHistoryEndIndex);
                String[] historyArray = hisString.split("7D");
                if (historyArray != null) {
                    for (String aHistoryArray : historyArray) {
                        // Chunks of 36 characters or fewer cannot hold a full record and are
                        // skipped.
                        if (aHistoryArray.length() > 36) {
                            // Each record has 18 hex characters: 10 for the time, 2 for the high
                            // value pair, 2 for the low value pair and 2 more, then the meal flag.
                            String history = aHistoryArray.substring(18, 36);
                            String measureTimeStr = history.substring(0, 10);
                            long measureTime = parseMeasureTime(measureTimeStr);
                            float glucoseValue = parseGlucoseValue(
                                    history.substring(10, 12),
                                    history.substring(12, 14),
                                    mCurrentUnit
                            );
                            String placeBit = history.substring(14, 16);
                            String timeMark = history.substring(16, 18);
                            int beforeOrAfter = 0;
                            // Meal flag "22" maps to 1 and every other value maps to 0.
                            if (timeMark.equals("22")) {
                                beforeOrAfter = 1;
                            }
                            GlucoseEntity glucoseEntity = new GlucoseEntity(
                                    bleDevice.c(),
                                    mCurrentSn.length() > 11 ? mCurrentSn.substring(2, mCurrentSn.length()) : mCurrentSn,
                                    mCurrentUnit,
                                    glucoseValue,
                                    measureTime,
                                    beforeOrAfter
                            );
                            sHistoryGlucose.add(glucoseEntity);

                        }
                    }
                    mBluetoothData = "";
                    listener.responseHistoryGlucose(BaseBluetooth.convertBleDevice(bleDevice), sHistoryGlucose);
                    BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
                }
            } else {
                // If the end marker is present but neither start header is, an empty list is still
                // reported and acknowledged.
                mBluetoothData = "";
                listener.responseHistoryGlucose(BaseBluetooth.convertBleDevice(bleDevice), sHistoryGlucose);
                BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
            }
        }
    }

    /**
     * The input is read as hex pairs: year offset from 2000, month, day, hour, minute and, when at
     * least 12 characters are present, seconds. For example, pair "0C" is month 12. The pattern
     * passed to DateTimeUtils matches whether seconds were found, and empty input falls back to
     * the current time.
     */
    public static long parseMeasureTime(String strTime) {
        if (TextUtils.isEmpty(strTime)) {
            return System.currentTimeMillis();
        }
        boolean isScan = false;
        String year, month, day, hour, min, sec = "";
        year = String.valueOf(Integer.parseInt(strTime.substring(0, 2), 16) + 2000);
        month = String.valueOf(Integer.parseInt(strTime.substring(2, 4), 16));
        day = String.valueOf(Integer.parseInt(strTime.substring(4, 6), 16));
        hour = String.valueOf(Integer.parseInt(strTime.substring(6, 8), 16));
        min = String.valueOf(Integer.parseInt(strTime.substring(8, 10), 16));
        if (strTime.length() >= 12) {
            isScan = true;
            sec = String.valueOf(Integer.parseInt(strTime.substring(10, 12), 16));
        }
        StringBuilder timeBuilder = new StringBuilder()
                .append(year).append("-")
                .append(formatTo2D(Integer.parseInt(month))).append("-")
                .append((formatTo2D(Integer.parseInt(day)))).append(" ")
                .append(formatTo2D(Integer.parseInt(hour))).append(":")
                .append(formatTo2D(Integer.parseInt(min)));
        if (isScan) {
            timeBuilder.append(":").append(formatTo2D(Integer.parseInt(sec)));
        }
        if (isScan) {
            return DateTimeUtils.getMillisecondsByFormat(timeBuilder.toString(), "yyyy-MM-dd HH:mm:ss");
        } else {
            return DateTimeUtils.getMillisecondsByFormat(timeBuilder.toString(), "yyyy-MM-dd HH:mm");
        }
    }

    public static void parseRealGlucose(BleDevice bleDevice,
                                        String record,
                                        int start,
                                        int end,
                                        OnBleListener listener) {
        // The time frame is sliced from the buffer including its two-character "7D" end marker.
        String measureTimeStr = mBluetoothData.substring(start, end + 2);
        int recordLength = record.length();
        int measureTimeLength = measureTimeStr.length();
        // Both frames must extend past the fields read below, otherwise nothing is reported and
        // the buffer is kept for a later call.
        if (recordLength > 26 && measureTimeLength > 30) {
            int beforeOrAfter = 0;
            // These 12 characters include seconds, so parseMeasureTime uses the pattern with
            // seconds.
            String timeStr = measureTimeStr.substring(18, 30);
            // The six characters after the state byte are the high value pair, the low value pair
            // and the meal relation, where "22" means 1.
            String glucoseStr = record.substring(20, 26);
            String mealRelation = glucoseStr.substring(4, 6);
            if (mealRelation.equals("22")) {
                beforeOrAfter = 1;
            }
            long measureTime = parseMeasureTime(timeStr);
            float finalValue = parseGlucoseValue(glucoseStr.substring(0, 2), glucoseStr.substring(2, 4), mCurrentUnit);
            // Out-of-range alarms fire in addition to the normal reading callback below. For
            // mmol/L they fire above 33.3 or below 0.6, and otherwise above 599 or below 11.
            if ("mmol/L".equals(mCurrentUnit)) {
                if (finalValue > 33.3f) {
                    listener.responseRealTimeGlucoseHigh(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, measureTime);
                } else if (finalValue < 0.6f) {
                    listener.responseRealTimeGlucoseLow(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, measureTime);
                }
            } else {
                if (finalValue > 599f) {
                    listener.responseRealTimeGlucoseHigh(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, measureTime);
                } else if (finalValue < 11f) {
                    listener.responseRealTimeGlucoseLow(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, measureTime);
                }
            }

            GlucoseEntity glucoseEntity = new GlucoseEntity(
                    bleDevice.c(),
                    mCurrentSn.length() > 11 ? mCurrentSn.substring(2, mCurrentSn.length()) : mCurrentSn,
                    mCurrentUnit,
                    finalValue,
                    measureTime,
                    beforeOrAfter
            );
            // The whole buffer is emptied, including the consumed value and time frames.
            mBluetoothData = "";
            listener.responseRealTimeGlucose(BaseBluetooth.convertBleDevice(bleDevice), glucoseEntity);
            BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
        }
    }

    /**
     * Turns a value frame that is not a complete reading into a status code. State "11", "22" and
     * "33" give 2 to 4, state "55" gives 5 unless an error subcode refines it, and any other state
     * gives 1.
     */
    public static void parseRealTimeToast(BleDevice bleDevice, OnBleListener listener) {
        int mValueStartIndex = mBluetoothData.indexOf("7B0120011012660005");
        if (mValueStartIndex < 0) {
            return;
        }
        int mValueEndIndex = mBluetoothData.indexOf("7D", mValueStartIndex);
        if (mValueEndIndex < 0) {
            return;
        }
        String result = mBluetoothData.substring(mValueStartIndex, mValueEndIndex + 2);
        int mark = 1;
        String mValueString = result.substring(18, 20);
        if (mValueString.equals("11")) {
            mark = 2;
        } else if (mValueString.equals("22")) {
            mark = 3;
        } else if (mValueString.equals("33")) {
            mark = 4;
        } else if (mValueString.equals("55")) {
            mark = 5;
            // The raw buffer is reported before the frame is removed, so the listener sees the
            // full error text.
            listener.responseErrorData(BaseBluetooth.convertBleDevice(bleDevice), mBluetoothData);
            // The error subcode sits at characters 26 to 28. Codes "01" to "08" map to 6 to 13 and
            // "10" maps to 14, while an unknown or absent subcode leaves the mark at 5.
            if (result.length() > 28) {
                String errorType = result.substring(26, 28);
                if (errorType.equals("01")) {
                    mark = 6;
                } else if (errorType.equals("02")) {
                    mark = 7;
                } else if (errorType.equals("03")) {
                    mark = 8;
                } else if (errorType.equals("04")) {
                    mark = 9;
                } else if (errorType.equals("05")) {
                    mark = 10;
                } else if (errorType.equals("06")) {
                    mark = 11;
                } else if (errorType.equals("07")) {
                    mark = 12;
                } else if (errorType.equals("08")) {
                    mark = 13;
                } else if (errorType.equals("10")) {
                    mark = 14;
                }
            }
        }
        // Only this frame's text is removed, by replacing every occurrence of it, so other
        // buffered frames survive for later parsers.
        mBluetoothData = mBluetoothData.replace(result, "");
        listener.responseRealTimeToast(BaseBluetooth.convertBleDevice(bleDevice), mark);
        BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
    }

    /**
     * Status byte "11" after the header reports success and any other value reports failure. The
     * frame is removed before the callback, and a frame of 20 characters or fewer is left in the
     * buffer.
     */
    public static void parseSetTime(BleDevice bleDevice, OnBleListener listener) {
        int setTimeStartIndex = mBluetoothData.indexOf("7B0120011044990001");
        if (setTimeStartIndex >= 0) {
            int mTimeEndIndex = mBluetoothData.indexOf("7D", setTimeStartIndex);
            if (mTimeEndIndex >= 0) {
                String record = mBluetoothData.substring(setTimeStartIndex, mTimeEndIndex + 2);
                if (record.length() > 20) {
                    String indexStr = record.substring(18, 20);
                    mBluetoothData = mBluetoothData.replace(record, "");
                    if (indexStr.equals("11")) {
                        listener.responseSetTimeSuccess(BaseBluetooth.convertBleDevice(bleDevice));
                    } else {
                        listener.responseSetTimeFail(BaseBluetooth.convertBleDevice(bleDevice));
                    }
                }
            }
        }
    }

    public static void parseSn(BleDevice bleDevice, OnBleListener listener) {
        int sHistoryEndIndex = mBluetoothData.indexOf("7B0120011077AA0010");
        if (sHistoryEndIndex >= 0) {
            int sHistoryStartIndex = mBluetoothData.indexOf("7D", sHistoryEndIndex);
            if (sHistoryStartIndex >= 0) {
                String record = mBluetoothData.substring(sHistoryEndIndex, sHistoryStartIndex + 2);
                // The frame must exceed 50 characters so that characters 18 to 50 exist. Dropping
                // the first 6 of those 32 leaves 26 hex characters, which is 13 pairs.
                if (record.length() > 50) {
                    String result = record
                            .substring(18, 50)
                            .substring(6);
                    StringBuilder sn = new StringBuilder();
                    int length = result.length() / 2;
                    for (int i = 0; i < length; i++) {
                        // Each two-character pair is passed to TypeConversionUtils.intToHex and
                        // the result is cast to one character, building the serial one character
                        // at a time.
                        sn.append((char) TypeConversionUtils.intToHex(result.substring(i * 2, i * 2 + 2)));
                    }
                    mBluetoothData = mBluetoothData.replace(record, "");
                    mCurrentSn = sn.toString();
                    mCurrentSn = mCurrentSn.toUpperCase();
                    // The serial is uppercased and then trimmed to the last 11 characters when it
                    // is longer, for example 13 characters become 11, before it is stored and
                    // reported.
                    if (mCurrentSn.length() > 11) {
                        mCurrentSn = mCurrentSn.substring(2, mCurrentSn.length());
                    }
                    listener.responseSn(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn);

                }

            }

        }
    }

    /**
     * Reads a serial from advertising data, and only when six bytes of it match the device MAC
     * address. Any null, short or mismatched record, or the placeholder content checked below,
     * gives an empty string.
     */
    public static String parseSnFromScanRecord(String macAddress, byte[] scanRecord) {
        if (scanRecord == null) {
            return "";
        }
        String result = TypeConversionUtils.bytes2HexString(scanRecord);
        if (result.length() < 56) {
            return "";
        }
        // Characters 26 to 38 are compared with the MAC address with its colons removed, and the
        // two bytes after them must be "0916".
        String flag = result.substring(26, 38);
        String str = result.substring(38, 42);
        if (macAddress.replace(":", "").contains(flag) && str.equals("0916")) {
            // Fourteen hex characters, seven bytes, hold the masked serial.
            String content = result.substring(42, 56);
            if (content.contains("010101010101")) {
                return "";
            }
            String appKey = "APP_KEY";
            byte[] appKeyByte = appKey.getBytes();

            // each serial byte is masked with a key byte and a MAC address byte
            StringBuffer buffer = new StringBuffer();
            // The loop runs once per key byte, seven times for this key, matching the seven
            // content bytes.
            for (int i = 0; i < appKeyByte.length; i++) {
                String contentTemp = content.substring(i * 2, i * 2 + 2);
                String itemA = Integer.toHexString(appKeyByte[i] ^ Integer.parseInt(contentTemp, 16));
                // The MAC has only six bytes, so the seventh content byte is combined with the
                // first MAC byte again.
                int iFlag = i == flag.length() / 2 ? 0 : i;
                String itemB = flag.substring(iFlag * 2, iFlag * 2 + 2);
                String nextItem = Integer.toHexString(Integer.parseInt(itemA, 16) ^ Integer.parseInt(itemB, 16));
                if (i != 6 && nextItem.length() == 1) {
                    nextItem = "0" + nextItem;
                }
                buffer.append(nextItem);
            }
            String realSn = buffer.toString().toUpperCase();
            if (TextUtils.isEmpty(realSn)) {
                realSn = "";
            }
            // Up to 14 hex characters come out, and anything over 11 loses its first two
            // characters, as in parseSn.
            if (realSn.length() > 11) {
                realSn = realSn.substring(2, realSn.length());
            }
            return realSn;
        }
        return "";

    }

    /**
     * Status byte "11" selects mg/dL, and "22" or any other value selects mmol/L. The frame is
     * removed and the stored unit is updated, which changes how later readings are scaled and
     * checked.
     */
    public static void parseUnit(BleDevice bleDevice, OnBleListener listener) {
        int mSetUnitEndIndex = mBluetoothData.indexOf("7B01200110AAAA0001");
        if (mSetUnitEndIndex >= 0) {
            int sHistoryStartIndex = mBluetoothData.indexOf("7D", mSetUnitEndIndex);
            if (sHistoryStartIndex >= 0) {
                String record = mBluetoothData.substring(mSetUnitEndIndex, sHistoryStartIndex + 2);
                if (record.length() > 20) {
                    String unitStr = record.substring(18, 20);
                    String unit = "mmol/L";
                    if (unitStr.equals("11")) {
                        unit = "mg/dL";
                    } else if (unitStr.equals("22")) {
                        unit = "mmol/L";
                    }
                    mBluetoothData = mBluetoothData.replace(record, "");
                    mCurrentUnit = unit;
                    listener.responseUnit(BaseBluetooth.convertBleDevice(bleDevice), unit);
                }
            }
        }
    }

    /**
     * BigDecimal(double) keeps the exact binary value and then rounds half-up to one decimal
     * place, so 0.25 becomes 0.3 and 11.5 stays 11.5.
     */
    public static float parserOneDecimal(double f) {
        BigDecimal b = new BigDecimal(f);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
