// Stand-in for the Google Places SDK (com.google.android.libraries.places): not served by any registry here.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A place search box: its view is a single-line EditText showing the hint. There are no
 * suggestions; a picked place is delivered by calling selectPlace(Place), an error by
 * reportError(Status).
 */
public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = Collections.emptyList();
    private CharSequence hint;
    private PlaceSelectionListener listener;
    private EditText input;

    public AutocompleteSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setHint(hint);
        return input;
    }

    @Override
    public void onDestroyView() {
        input = null;
        super.onDestroyView();
    }

    /** The place fields the caller wants returned. */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<>(placeFields);
        return this;
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
        return this;
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /** As if the user picked this place: shows its name and calls onPlaceSelected. */
    public void selectPlace(Place place) {
        if (input != null) {
            input.setText(place.getName());
        }
        if (listener != null) {
            listener.onPlaceSelected(place);
        }
    }

    /** As if the search failed: calls onError. */
    public void reportError(Status status) {
        if (listener != null) {
            listener.onError(status);
        }
    }
}
