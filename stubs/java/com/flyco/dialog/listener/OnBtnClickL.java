// Working replacement for FlycoDialog's OnBtnClickL: a dialog button was clicked; the dialog is passed.
package com.flyco.dialog.listener;

import com.flyco.dialog.widget.base.BaseDialog;

public interface OnBtnClickL {
    void onBtnClick(BaseDialog<?> dialog);
}
