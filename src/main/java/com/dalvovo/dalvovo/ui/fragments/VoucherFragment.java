package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.databinding.FragmentVoucherBinding;
import com.dalvovo.dalvovo.ui.presenters.VoucherPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.VoucherView;

import java.io.File;

/**
 * Shows one voucher, a PDF or an image. setVoucher and setTripId must be called before the view
 * is created, because the presenter reads both there.
 */
public class VoucherFragment extends BaseFragment<VoucherPresenter> implements VoucherView {

    private FragmentVoucherBinding binding;
    private String title;

    @Override
    protected VoucherPresenter getPresenter() {
        return new VoucherPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVoucherBinding.inflate(inflater, container, false);
        mainView = binding.getRoot();

        // The title comes from setVoucher, before the fragment has an activity.
        if (title != null) setTitle(title);

        presenter.onCreateView();
        return mainView;
    }

    public void setVoucher(Voucher voucher) {
        presenter.setVoucher(voucher);
    }

    public void setTripId(String tripId) {
        presenter.setTripId(tripId);
    }

    @Override
    public void showPdfVoucher(File file) {
        if (binding == null)
            return;
        binding.voucherImg.setVisibility(View.GONE);
        binding.pdfView.setVisibility(View.VISIBLE);
        binding.pdfView.fromFile(file)
                .onError(t -> showGeneralError(getString(R.string.wrong_voucher_data)))
                .load();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The path is resolved like the other trip files; downloaded vouchers are kept under the pdf
     * cache type.
     */
    @Override
    public void showImageVoucher(String path) {
        binding.pdfView.setVisibility(View.GONE);
        binding.voucherImg.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(UIUtils.getImageUrl(path, UIUtils.CACHE_TYPE_PDF, presenter.getTripId(), getResources()))
                .into(binding.voucherImg);
    }
}
