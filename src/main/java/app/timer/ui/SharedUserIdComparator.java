/*
 * Orders PackageInfo objects by their sharedUserId strings in natural String order. Both arguments
 * must be PackageInfo, and a null sharedUserId on either side throws.
 */
package app.timer.ui;

import android.content.pm.PackageInfo;

import java.util.Comparator;

final class SharedUserIdComparator implements Comparator {
    @Override
    public final int compare(Object pFirst, Object pSecond) {
        final PackageInfo pPackageInfo1= (PackageInfo) pFirst;
        final PackageInfo pPackageInfo2= (PackageInfo) pSecond;
        PackageInfo packageInfo = pPackageInfo1;
        return pPackageInfo1.sharedUserId.compareTo(pPackageInfo2.sharedUserId);
    }
}
