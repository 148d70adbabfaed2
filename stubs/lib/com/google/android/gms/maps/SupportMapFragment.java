// Stand-in for the Google Maps SDK (play-services-maps, which draws through Google Play services, absent here): a fragment whose view is the plain map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting)
            main.post(() -> callback.onMapReady(map));
        waiting.clear();
    }

    /** onMapReady on the main thread once the fragment has its view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null)
            main.post(() -> callback.onMapReady(map));
        else
            waiting.add(callback);
    }
}
