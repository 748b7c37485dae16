// Plain stand-in for Google Play services (no Play services here): the app only names this type.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
}
