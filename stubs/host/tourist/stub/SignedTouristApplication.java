package tourist.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.prireria.tourist.TouristApplicaion;

/**
 * Host set-up for Robolectric, named in robolectric.properties: a device always holds the signing
 * certificate of an installed app, Robolectric's package manager holds none, so this gives the app's
 * package a certificate before the app's own TouristApplicaion starts.
 */
public class SignedTouristApplication extends TouristApplicaion {

    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature("3082010a0282010100host".getBytes())};
        super.onCreate();
    }
}
