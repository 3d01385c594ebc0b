package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvovo.dalvovo.data.net.UpgradeTripViewClient;
import com.dalvovo.dalvovo.databinding.FragmentUpgradeTripBinding;
import com.dalvovo.dalvovo.ui.presenters.UpgradeTripPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.UpgradeTripView;

/**
 * Shows the trip upgrade web page. setUrl must be called before the view is created, because the
 * page address is built from it there.
 */
public class UpgradeTripFragment extends BaseFragment<UpgradeTripPresenter> implements UpgradeTripView {

    private FragmentUpgradeTripBinding binding;

    @Override
    protected UpgradeTripPresenter getPresenter() {
        return new UpgradeTripPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUpgradeTripBinding.inflate(inflater, container, false);
        mainView = binding.getRoot();

        // The client reports loads, titles and the closing link to the presenter.
        binding.upgradePage.getSettings().setJavaScriptEnabled(true);
        binding.upgradePage.setWebViewClient(new UpgradeTripViewClient(presenter));

        presenter.onCreateView();
        return mainView;
    }

    public void setUrl(String url) {
        presenter.setUrl(url);
    }

    /**
     * Back walks the web view's history first; with none left the screen closes.
     */
    public void onBackPressed() {
        if (binding != null && binding.upgradePage.canGoBack()) {
            binding.upgradePage.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void updateTitle(String title) {
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void loadUri(String uri) {
        binding.upgradePage.loadUrl(uri);
    }

    @Override
    public void hideLoading() {
        binding.loading.setVisibility(View.GONE);
    }
}
