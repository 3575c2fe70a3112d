/*
 * Empty support-library fragment that the app's fragments extend.
 */
package com.nordelor.face.messenger.a;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
