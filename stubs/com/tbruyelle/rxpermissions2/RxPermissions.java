/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which no registry
 * serves; written from this app's calls.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks Android for permissions through a headless child fragment of the given fragment, and
 * emits Android's answer for each permission, then completes.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                RequestFragment requestFragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
                if (requestFragment == null) {
                    requestFragment = new RequestFragment();
                    fragmentManager.beginTransaction().add(requestFragment, TAG).commitNow();
                }
                requestFragment.emitter = emitter;
                // This stub asks Android for every permission passed, including ones already
                // granted, whereas RxPermissions emits a granted Permission for those at once and
                // requests only the rest.
                requestFragment.requestPermissions(permissions, REQUEST_CODE);
            }
        });
    }

    /**
     * Receives the answer to the request it makes.
     */
    public static class RequestFragment extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            ObservableEmitter<Permission> current = emitter;
            emitter = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                current.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            current.onComplete();
        }
    }
}
