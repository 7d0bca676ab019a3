// Stands in for the Google Maps Android API, which can't be had here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * A plain view in place of the map: a flat background with each marker drawn as a dot and its
 * title, placed around the camera centre on a Web Mercator scale (256 px world at zoom 0).
 */
public class MapView extends View {
    GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    public void onResume() {
        invalidate();
    }

    public void onDestroy() {
        map = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 240, 216));
        if (map == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        double scale = 256 * Math.pow(2, map.zoom) * density;
        double cx = mercatorX(map.target.longitude), cy = mercatorY(map.target.latitude);
        paint.setTextSize(16 * density);
        for (Marker m : map.markers) {
            float x = (float) (getWidth() / 2 + (mercatorX(m.getPosition().longitude) - cx) * scale);
            float y = (float) (getHeight() / 2 + (mercatorY(m.getPosition().latitude) - cy) * scale);
            paint.setColor(Color.rgb(211, 47, 47));
            canvas.drawCircle(x, y, 8 * density, paint);
            if (m.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), x + 12 * density, y + 6 * density, paint);
            }
        }
    }

    private static double mercatorX(double lng) {
        return lng / 360 + 0.5;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
