/*
 * Lists the names of the vouchers kept in App in a ListView built in code and opens a
 * VoucherDetailFragment for the tapped row. The row order follows App's voucher list, so a row's
 * position is also that voucher's index, which is what the detail screen is given. The detail
 * replaces this screen on the back stack, so a back press returns here.
 */
package cz.nordevio.adamviewer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.model.Voucher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vouchers kept in App by name; a tap opens the voucher's detail.
 */
public class VoucherListFragment extends BaseFragment {
    public final static String TAG = VoucherListFragment.class.getSimpleName();

    /**
     * No arguments are set, so the base class never resolves a tab for this screen.
     */
    public static VoucherListFragment newInstance() {
        return new VoucherListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Names are added in list order, keeping a row's position equal to the voucher's index in
        // App's list.
        List<String> names = new ArrayList<>();
        for (Voucher voucher : App.getInstance().getVouchers()) {
            names.add(voucher.getName());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail is made MainActivity's current fragment before the transaction, so
                // the popup menu is built for the detail screen.
                BaseFragment fragment = VoucherDetailFragment.newInstance(position);
                ((MainActivity) getActivity()).setmCurrentFragment(fragment);
                ((MainActivity) getActivity()).replaceFragment(fragment, VoucherDetailFragment.TAG, true);
            }
        });
        return list;
    }
}
