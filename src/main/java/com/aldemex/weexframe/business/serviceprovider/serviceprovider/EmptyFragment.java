/*
 * Shows a fixed placeholder layout and nothing else. It keeps no fields, reads no arguments and
 * starts no loading, so every instance looks the same.
 */
package com.aldemex.weexframe.business.serviceprovider.serviceprovider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelia.base.BaseFragment;
import com.aldemex.weexframe.R;

public class EmptyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_provider_empty,null);
    }
}
