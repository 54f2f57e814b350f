/*
 * Turns lists of permission codes into view data by running each list through a one-item RxJava
 * pipeline: flatten the list, keep the codes that a PermissionRegistry table knows, collect them
 * back with toList, then build the result in a final map. buildHomePermissions resolves codes to
 * registry VoPermission objects, picks a layout type from how many survive, and then colors each
 * item according to that type. The four detail builders pair codes with titles from their own
 * registry table and emit them in a fixed order. Two of them keep only the codes the caller holds,
 * and two emit every fixed entry once any known code is present. Each returned Observable emits
 * one value on success, an empty list included, so subscribers always get a result.
 */
package app.permission;

import app.common.PermissionRegistry;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.cyvara.domain.vo.HomePermission;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;
import com.cyvara.domain.vo.VoPermission;
import com.cyvara.network.dto.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据permission_code加载权限信息
 */
public class PermissionLoader {

    /**
     * 过滤出已登记的权限，按权限数量确定布局类型，生成一个HomePermission并设置背景色
     */
    public static Observable<HomePermission> buildHomePermissions(List<Permission> permissionCodes){
        // Wrapping the whole list with just and flattening it again lets the filter and map below
        // work item by item; a null list makes just throw before any Observable is built.
        return Observable.just(permissionCodes).flatMapIterable(new io.reactivex.functions.Function<List<Permission>, Iterable<Permission>>() {
            @Override
            public Iterable<Permission> apply(List<Permission> Permissions) throws Exception {
                return Permissions;
            }
        }).filter(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) throws Exception {
                // Only codes whose id is a registry key go on, so the map below never looks up a
                // missing id; duplicate ids in the input both pass, and each one counts toward the
                // layout size.
                return PermissionRegistry.permissions.containsKey(permission.getId());
            }
        }).map(new io.reactivex.functions.Function<Permission, VoPermission>() {
            @Override
            public VoPermission apply(Permission code) throws Exception {
                // The colors set in the last step are written onto the objects this lookup
                // returns, not onto copies made in this method.
                return PermissionRegistry.permissions.get(code.getId());
            }
        }).toList().toObservable().map(new io.reactivex.functions.Function<List<VoPermission>, HomePermission>() {
            // The type is chosen by the count of matched permissions, not by the count passed in:
            // 2 to 5 keep their own number, 6 becomes type 7, and 0, 1 or more than 6 fall to type
            // 6. For example, three input codes of which one is unregistered leave two items and
            // give type 2.
            @Override
            public HomePermission apply(List<VoPermission> permissions) throws Exception {
                if (permissions.size()==6){
                    return new HomePermission(7, permissions);
                }else if (permissions.size()==5){
                    return new HomePermission(5, permissions);
                }else if (permissions.size()==4){
                    return new HomePermission(4, permissions);
                }else if (permissions.size()==3){
                    return new HomePermission(3, permissions);
                }else if (permissions.size()==2){
                    return new HomePermission(2, permissions);
                }else{
                    // Type 6 is the catch-all, covering an empty list as well as long ones, so its
                    // coloring step below has to work for any item count.
                    return new HomePermission(6, permissions);
                }

            }
        }).map(new io.reactivex.functions.Function<HomePermission, HomePermission>() {
            @Override
            public HomePermission apply(HomePermission homePermission) throws Exception {
                // Each palette case colors item i from a palette at index i, so each palette must
                // hold as many entries as its type has items: two for type 2, three for 3, four
                // for 4, five for 5, and six for type 7, which reads palette6.
                switch (homePermission.getType()) {
                    case 2:
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            // Type 2 always has exactly two items here, so palette2 is read only
                            // at indexes 0 and 1.
                            homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette2[i]);
                        }
                        return homePermission;
                    case 3:
                        //统计包含的rootCodes数量，多于一个时使用另一套配色
                        int rootCount = 0;
                        // With three items where exactly two ids appear in rootCodes, rootCount
                        // becomes 2 and every item takes its color from palette3Alt; with one
                        // match or none, palette3 is used. An id listed twice in rootCodes would
                        // be counted twice.
                        for (VoPermission permission : homePermission.getPermission()) {
                            for (String rootCode : PermissionRegistry.rootCodes) {
                                if (permission.getId().equals(rootCode)) {
                                    rootCount++;
                                }
                            }
                        }
                        // The palette choice depends only on rootCount, which is fixed before this
                        // loop, so all three items take colors from the same palette.
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            if (rootCount > 1) {
                                homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette3Alt[i]);
                            } else {
                                homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette3[i]);
                            }
                        }
                        return homePermission;
                    case 4:
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette4[i]);
                        }
                        return homePermission;
                    case 5:
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette5[i]);
                        }
                        return homePermission;
                    case 6:
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            VoPermission permission = homePermission.getPermission().get(i);
                            // Ids without an entry in permissionColors keep whatever background
                            // color their VoPermission already had, because the setter is skipped
                            // when the lookup returns null.
                            Integer permissionColor = PermissionRegistry.permissionColors.get(permission.getId());
                            if (permissionColor != null) {
                                permission.setBackgroundColor(permissionColor);
                            }
                        }
                        return homePermission;
                    case 7:
                        for (int i = 0; i < homePermission.getPermission().size(); i++) {
                            homePermission.getPermission().get(i).setBackgroundColor(PermissionRegistry.palette6[i]);
                        }
                        return homePermission;
                    // Values from the previous step never reach this branch, since that step only
                    // builds types 2 through 7.
                    default:
                        return null;

                }

            }
        });
    }



    /**
     * 过滤出homeTaskTitles中登记的权限，按固定顺序返回其中已拥有的权限
     */
    public static Observable<List<VoBelravanPatientDetailPermission>> buildDetailPermissions(List<String> permissionCode, boolean isCheck){
        // The pipeline has the same flatten, filter and collect shape as buildHomePermissions, but
        // here it is keyed by homeTaskTitles.
        return Observable.just(permissionCode).flatMapIterable(new io.reactivex.functions.Function<List<String>, Iterable<String>>() {
            @Override
            public Iterable<String> apply(List<String> Permissions) throws Exception {
                return Permissions;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String permission) throws Exception {
                // Codes not in homeTaskTitles are dropped here, so an input holding only unknown
                // codes reaches the final map as an empty list.
                return PermissionRegistry.homeTaskTitles.containsKey(permission);
            }
        }).toList().toObservable().map(new io.reactivex.functions.Function<List<String>, List<VoBelravanPatientDetailPermission>>() {
            @Override
            public List<VoBelravanPatientDetailPermission> apply(List<String> permissionCode) throws Exception {
                // Each known code is paired with its title from homeTaskTitles; codes outside the
                // fixed seven below are built here but never reach the result.
                List<VoBelravanPatientDetailPermission> list = new ArrayList<>();
                for (String permission : permissionCode) {
                    list.add(new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get(permission), permission));
                }
                // The result order comes from the fixed sequence below, not from the input order,
                // and each fixed entry is added at most once even when its code appears twice in
                // the input.
                List<VoBelravanPatientDetailPermission> list3 = new ArrayList<>(list.size());
                // An empty list skips all matching and returns an empty result, which still
                // reaches subscribers as one emitted value.
                if (!list.isEmpty()) {
                    // These seven entries set the output order, and their titles come from the
                    // same homeTaskTitles lookups as the input entries. For example, the input
                    // "20101010202", "20101010201" yields "20101010201" first, then "20101010202".
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission11 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010201"), "20101010201");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission12 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("2010101020201"), "2010101020201");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission2 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010202"), "20101010202");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission3 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("2010101020206"), "2010101020206");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission4 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010203"), "20101010203");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission5 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010204"), "20101010204");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission6 = new VoBelravanPatientDetailPermission(PermissionRegistry.homeTaskTitles.get("20101010205"), "20101010205");

                    // Matching depends on VoBelravanPatientDetailPermission equality, because freshly
                    // built entries are compared with the ones made from the input.
                    if (list.contains(voBelravanPatientDetailPermission11)) {
                        list3.add(voBelravanPatientDetailPermission11);
                    }
                    if (list.contains(voBelravanPatientDetailPermission12)) {
                        list3.add(voBelravanPatientDetailPermission12);
                    }
                    if (list.contains(voBelravanPatientDetailPermission2)) {
                        list3.add(voBelravanPatientDetailPermission2);
                    }
                    if (list.contains(voBelravanPatientDetailPermission3)) {
                        list3.add(voBelravanPatientDetailPermission3);
                    }
                    if (list.contains(voBelravanPatientDetailPermission4)) {
                        list3.add(voBelravanPatientDetailPermission4);
                    }
                    if (list.contains(voBelravanPatientDetailPermission5)) {
                        list3.add(voBelravanPatientDetailPermission5);
                    }
                    if (list.contains(voBelravanPatientDetailPermission6)) {
                        list3.add(voBelravanPatientDetailPermission6);
                    }

                }
                // The result holds between zero and seven entries, in the fixed order above.
                return list3;
            }
        });
    }


    /**
     * 只要有mzTaskTitles中登记的权限，就按固定顺序返回全部六项
     */
    public static Observable<List<VoBelravanPatientDetailPermission>> buildAltPermissions(List<String> permissionCode) {
        // The pipeline has the same shape as buildDetailPermissions, but it is keyed by
        // mzTaskTitles.
        return Observable.just(permissionCode).flatMapIterable(new io.reactivex.functions.Function<List<String>, Iterable<String>>() {
            @Override
            public Iterable<String> apply(List<String> Permissions) throws Exception {
                return Permissions;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String permission) throws Exception {
                // Codes registered in mzTaskTitles pass this filter, and any one of them is enough
                // to produce the full result below.
                return PermissionRegistry.mzTaskTitles.containsKey(permission);
            }
        }).toList().toObservable().map(new io.reactivex.functions.Function<List<String>, List<VoBelravanPatientDetailPermission>>() {

            @Override
            public List<VoBelravanPatientDetailPermission> apply(List<String> permissionCode) throws Exception {
                List<VoBelravanPatientDetailPermission> list = new ArrayList<>();
                for (String permission : permissionCode) {
                    list.add(new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get(permission), permission));
                }
                List<VoBelravanPatientDetailPermission> list3 = new ArrayList<>(list.size());
                // Unlike buildDetailPermissions, the entries below are added without checking the
                // input. Holding any single registered code, even one that is not among these six,
                // yields all six in this fixed order, and holding none yields an empty list.
                if (!list.isEmpty()) {
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission11 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010101"), "202010101");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission12 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010102"), "202010102");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission2 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010103"), "202010103");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission3 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010201"), "202010201");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission4 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010202"), "202010202");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission5 = new VoBelravanPatientDetailPermission(PermissionRegistry.mzTaskTitles.get("202010203"), "202010203");

                    // The order of these adds is the order that subscribers receive.
                    list3.add(voBelravanPatientDetailPermission11);
                    list3.add(voBelravanPatientDetailPermission12);
                    list3.add(voBelravanPatientDetailPermission2);
                    list3.add(voBelravanPatientDetailPermission3);
                    list3.add(voBelravanPatientDetailPermission4);
                    list3.add(voBelravanPatientDetailPermission5);

                }
                return list3;
            }
        });
    }


    /**
     * 过滤出outTaskTitles中登记的权限，按固定顺序返回其中已拥有的权限
     */
    public static Observable<List<VoBelravanPatientDetailPermission>> buildExtendedPermissions(List<String> permissionCode) {
        // The pipeline matches buildDetailPermissions, but it is keyed by outTaskTitles and uses a
        // fixed list of ten codes.
        return Observable.just(permissionCode).flatMapIterable(new io.reactivex.functions.Function<List<String>, Iterable<String>>() {
            @Override
            public Iterable<String> apply(List<String> Permissions) throws Exception {
                return Permissions;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String permission) throws Exception {
                // Codes not in outTaskTitles are dropped here, so they neither appear in the
                // result nor affect it.
                return PermissionRegistry.outTaskTitles.containsKey(permission);
            }
        }).toList().toObservable().map(new io.reactivex.functions.Function<List<String>, List<VoBelravanPatientDetailPermission>>() {

            @Override
            public List<VoBelravanPatientDetailPermission> apply(List<String> permissionCode) throws Exception {
                List<VoBelravanPatientDetailPermission> list = new ArrayList<>();
                for (String permission : permissionCode) {
                    list.add(new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get(permission), permission));
                }
                List<VoBelravanPatientDetailPermission> list3 = new ArrayList<>(list.size());
                // An empty match list skips the fixed sequence and returns an empty list as the
                // single emitted value.
                if (!list.isEmpty()) {
                    // The ten fixed codes run from 204010401 to 204010410 and set the output
                    // order. For the input "204010410", "204010403", the result is "204010403"
                    // then "204010410"; registered codes outside this range are left out.
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission11 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010401"), "204010401");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission12 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010402"), "204010402");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission2 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010403"), "204010403");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission3 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010404"), "204010404");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission4 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010405"), "204010405");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission5 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010406"), "204010406");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission6 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010407"), "204010407");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission7 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010408"), "204010408");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission8 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010409"), "204010409");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission9 = new VoBelravanPatientDetailPermission(PermissionRegistry.outTaskTitles.get("204010410"), "204010410");

                    // Each fixed entry is kept only if an equal entry was built from the input, so
                    // matching relies on VoBelravanPatientDetailPermission equality.
                    if (list.contains(voBelravanPatientDetailPermission11)) {
                        list3.add(voBelravanPatientDetailPermission11);
                    }
                    if (list.contains(voBelravanPatientDetailPermission12)) {
                        list3.add(voBelravanPatientDetailPermission12);
                    }
                    if (list.contains(voBelravanPatientDetailPermission2)) {
                        list3.add(voBelravanPatientDetailPermission2);
                    }
                    if (list.contains(voBelravanPatientDetailPermission3)) {
                        list3.add(voBelravanPatientDetailPermission3);
                    }
                    if (list.contains(voBelravanPatientDetailPermission4)) {
                        list3.add(voBelravanPatientDetailPermission4);
                    }
                    if (list.contains(voBelravanPatientDetailPermission5)) {
                        list3.add(voBelravanPatientDetailPermission5);
                    }
                    if (list.contains(voBelravanPatientDetailPermission6)) {
                        list3.add(voBelravanPatientDetailPermission6);
                    }
                    if (list.contains(voBelravanPatientDetailPermission7)) {
                        list3.add(voBelravanPatientDetailPermission7);
                    }
                    if (list.contains(voBelravanPatientDetailPermission8)) {
                        list3.add(voBelravanPatientDetailPermission8);
                    }
                    if (list.contains(voBelravanPatientDetailPermission9)) {
                        list3.add(voBelravanPatientDetailPermission9);
                    }


                }
                // The result holds between zero and ten entries, each at most once.
                return list3;
            }
        });
    }

    /**
     * 只要有physicalTaskTitles中登记的权限，就按固定顺序返回全部三项
     */
    public static Observable<List<VoBelravanPatientDetailPermission>> buildBasicPermissions(List<String> permissionCode) {
        // The pipeline has the same shape as buildAltPermissions, but it is keyed by
        // physicalTaskTitles.
        return Observable.just(permissionCode).flatMapIterable(new io.reactivex.functions.Function<List<String>, Iterable<String>>() {
            @Override
            public Iterable<String> apply(List<String> Permissions) throws Exception {
                return Permissions;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String permission) throws Exception {
                PermissionRegistry.physicalTaskTitles.containsKey(permission);
                // Codes not in physicalTaskTitles are dropped before the collection step.
                return PermissionRegistry.physicalTaskTitles.containsKey(permission);
            }
        }).toList().toObservable().map(new io.reactivex.functions.Function<List<String>, List<VoBelravanPatientDetailPermission>>() {

            @Override
            public List<VoBelravanPatientDetailPermission> apply(List<String> permissionCode) throws Exception {
                List<VoBelravanPatientDetailPermission> list = new ArrayList<>();
                for (String permission : permissionCode) {
                    list.add(new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get(permission), permission));
                }
                List<VoBelravanPatientDetailPermission> list3 = new ArrayList<>(list.size());
                // As in buildAltPermissions, any one registered code in the input yields all three
                // fixed entries, whether or not the caller holds each of them.
                if (!list.isEmpty()) {
                    // The output order is 2030102, 2030101, 2030103, which is not ascending code
                    // order, so sorting by code would change what subscribers receive.
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission11 = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030102"), "2030102");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission12 = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030101"), "2030101");
                    VoBelravanPatientDetailPermission voBelravanPatientDetailPermission2 = new VoBelravanPatientDetailPermission(PermissionRegistry.physicalTaskTitles.get("2030103"), "2030103");


                    list3.add(voBelravanPatientDetailPermission11);
                    list3.add(voBelravanPatientDetailPermission12);
                    list3.add(voBelravanPatientDetailPermission2);

                }
                return list3;
            }
        });
    }

}
