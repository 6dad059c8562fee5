package com.rensalor.gfccernay.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.gfccernay.databinding.FragmentTrainingBinding;
import com.rensalor.gfccernay.viewmodel.fragments.TrainingViewModel;

/**
 * The training screen: fragment_training with a TrainingViewModel whose context is the activity.
 */
public class TrainingFragment extends Fragment {

    private TrainingViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTrainingBinding binding = FragmentTrainingBinding.inflate(inflater, container, false);
        mViewModel = new TrainingViewModel(getActivity(), binding, this);
        binding.setModel(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mViewModel.onReceiveResults(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        mViewModel.dispose();
        super.onDestroy();
    }
}
