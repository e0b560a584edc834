/*
 * Modal waiting dialog that uses the circle_dialog_upload layout.
 */
package circledemo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.im.hiss.ui.R;

/**
 * 描述：上传中的等待框（一个转圈和一行字）
 */
public class UpLoadDialog extends Dialog {

    public UpLoadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. Touches outside do not
        // dismiss the dialog, but the back key still cancels it by default.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_dialog_upload);
        setCanceledOnTouchOutside(false);
    }
}
