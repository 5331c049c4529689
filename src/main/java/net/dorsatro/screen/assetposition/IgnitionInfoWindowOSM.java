/*
 * Fills an osmdroid map info window with details of one asset, always read from the MyItem given
 * to the constructor. The object passed to onOpen is never used. onOpen finds the child views of
 * the inflated layout and sets the ignition indicator's visibility and tint from the item's io
 * string. It then writes the address, update time, speed and asset number into the text views.
 * onClose does nothing, so the views keep their last values until the next onOpen.
 */
package net.dorsatro.screen.assetposition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.dorsatro.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class IgnitionInfoWindowOSM extends InfoWindow {

    /**
     * Set once by the constructor. It is the only source of data for onOpen, whatever marker or
     * object the window is opened with.
     */
    MyItem selectedItem;

    public IgnitionInfoWindowOSM(int layoutResId, MapView mapView, MyItem selectedItem) {
        super(layoutResId, mapView);
        this.selectedItem = selectedItem;

    }

    @Override
    public void onOpen(Object item) {
        mView.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);
        TextView tvSnippet = mView.findViewById(R.id.tv_notif);
        TextView tvTitle = mView.findViewById(R.id.tv_header);
        TextView tvUpdate = mView.findViewById(R.id.tvUpdatedOn);
        TextView tvSpeed = mView.findViewById(R.id.tvSpeed);
        ImageView iv_ingIndicator = mView.findViewById(R.id.img_ing);

        // io picks one of three indicator states. The string is trimmed and compared ignoring
        // case. "na" or " NA " hides the indicator. Text whose first character after trimming is
        // "1", such as "1" or " 10", shows the ignition_on tint. Anything else, including null,
        // blank or "0", shows the ignition_off tint.
        if (selectedItem.getIo() != null && selectedItem.getIo().trim().equalsIgnoreCase("na")) {
            iv_ingIndicator.setVisibility(View.GONE);
            // The tint is still applied while the view is hidden, so the view holds this colour if
            // a later onOpen makes it visible again.
            iv_ingIndicator.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.black_overlay));

        } else if (selectedItem.getIo() != null && !selectedItem.getIo().trim().isEmpty() && selectedItem.getIo().trim().substring(0, 1).equalsIgnoreCase("1")) {
            iv_ingIndicator.setVisibility(View.VISIBLE);
            iv_ingIndicator.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.ignition_on));
        } else {
            iv_ingIndicator.setVisibility(View.VISIBLE);
            iv_ingIndicator.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.ignition_off));
        }

        // ivSpeed is made visible here along with the address and clock icons, so all three icons
        // appear next to their text views.
        mView.findViewById(R.id.ivAddress).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ivClock).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ivSpeed).setVisibility(View.VISIBLE);

        tvSnippet.setText(selectedItem.getWayPoint1());
        tvUpdate.setVisibility(View.VISIBLE);
        // %s turns a null getUpdatedOn() into the text "null". The same applies to speed on the
        // next lines.
        tvUpdate.setText(String.format(" upd on : %s", selectedItem.getUpdatedOn()));
        tvSpeed.setVisibility(View.VISIBLE);
        tvSpeed.setText(String.format(" Speed : %s", selectedItem.getSpeed()));
        tvTitle.setText(selectedItem.getAssetNo());
    }

    @Override
    public void onClose() {

    }
}
