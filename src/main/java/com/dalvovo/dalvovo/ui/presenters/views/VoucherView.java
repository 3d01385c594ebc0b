/*
 * Voucher screen contract that shows either a PDF file or an image path, with a title.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import java.io.File;

public interface VoucherView extends UIView {

    void showPdfVoucher(File file);
    void setTitle(String title);
    void showImageVoucher(String path);

}
