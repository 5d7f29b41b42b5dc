/*
 * Shows one voucher's name and description, picked by its index in App's voucher list. The index
 * arrives in the voucherPosition argument set by newInstance, so App's list must still hold the
 * vouchers in the order they had when the index was taken, as in VoucherListFragment.
 */
package cz.nordevio.adamviewer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.model.Voucher;

/**
 * Name and description of the voucher at a position of the vouchers kept in App.
 */
public class VoucherDetailFragment extends BaseFragment {
    public final static String TAG = VoucherDetailFragment.class.getSimpleName();
    /**
     * Index into App.getVouchers(), not a voucher id.
     */
    private final static String VOUCHER_POSITION_KEY = "voucherPosition";

    public static VoucherDetailFragment newInstance(int position) {
        VoucherDetailFragment f = new VoucherDetailFragment();
        Bundle args = new Bundle();
        args.putInt(VOUCHER_POSITION_KEY, position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_detail, null);
        // Read once when the view is built; the list must be set and the index within its size.
        Voucher voucher = App.getInstance().getVouchers().get(getArguments().getInt(VOUCHER_POSITION_KEY));
        ((TextView) view.findViewById(R.id.title)).setText(voucher.getName());
        ((TextView) view.findViewById(R.id.description)).setText(voucher.getDescription());
        return view;
    }
}
