package com.rensalor.gfccernay.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.gfccernay.databinding.FragmentSeancesBinding;
import com.rensalor.gfccernay.viewmodel.fragments.SeancesViewModel;

/**
 * A list of sessions of one type (0: the club's, 2: the client's own) with its SeancesViewModel.
 */
public class SeancesFragment extends Fragment {

    private static final String ARG_TYPE = "type";

    private SeancesViewModel mViewModel;

    public static SeancesFragment newInstance(int type) {
        SeancesFragment fragment = new SeancesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSeancesBinding binding = FragmentSeancesBinding.inflate(inflater, container, false);
        mViewModel = new SeancesViewModel(getActivity(), binding, getArguments().getInt(ARG_TYPE));
        binding.setModel(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.onResume();
    }

    @Override
    public void onPause() {
        mViewModel.onPause();
        super.onPause();
    }

    public void filterWorkouts(String predicate) {
        mViewModel.setGenderPredicate(predicate);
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
