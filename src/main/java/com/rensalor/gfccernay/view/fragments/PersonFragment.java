package com.rensalor.gfccernay.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalor.gfccernay.databinding.FragmentPersonBinding;
import com.rensalor.gfccernay.viewmodel.fragments.PersonViewModel;

/**
 * The home rows: fragment_person with a PersonViewModel whose context is the activity.
 */
public class PersonFragment extends Fragment {

    private PersonViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPersonBinding binding = FragmentPersonBinding.inflate(inflater, container, false);
        mViewModel = new PersonViewModel(getActivity(), binding);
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
