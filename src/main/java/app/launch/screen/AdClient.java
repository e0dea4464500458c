/*
 * Shows a dialog where the user types a code and confirms it. On confirm, the non-empty text goes
 * to an OnCdKeyListener, while the close image dismisses the dialog. onCreate builds the views
 * before it resizes the window. Both images share one click handler that tells them apart by view
 * id.
 */
package app.launch.screen;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.jpkbfc.mi.R;

public class AdClient extends Dialog implements View.OnClickListener {
    public OnCdKeyListener listener;
    public EditText codeInput;
    public ImageView confirmButton;
    public ImageView closeButton;
    public LayoutInflater inflater;

    public AdClient(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        //宽高可以设置具体大小
        applyWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);

    }

    /**
     * Sets the window width to a fraction of the screen width and lets the height wrap its
     * content. For example, a 1080 px wide display with ratio 0.9 gives 972 px, and the int cast
     * drops any fraction.
     */
    public void applyWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (width*ratio);
        window.setAttributes(params);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        // With a null parent, the root's layout attributes are not applied, so the width comes
        // from applyWidthRatio instead.
        ViewGroup formView = (ViewGroup) inflater.inflate(R.layout.nv6, null);
        closeButton = formView.findViewById(R.id.zjv);
        codeInput = formView.findViewById(R.id.xfj);
        confirmButton = formView.findViewById(R.id.g58);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(formView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    public void setListener(OnCdKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every click on either image replays a 300 ms fade from fully transparent to opaque
        // before the id check.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
        if (v.getId() == R.id.g58) {
            String code = codeInput.getText().toString();
            // Empty input shows a short toast and stops, so the listener never receives an empty
            // string. Whitespace-only text has length, so it passes.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 221), Toast.LENGTH_SHORT).show();
                return;
            }
          // The listener is optional. Without setListener, a confirmed code is dropped, and in
          // either case confirming does not close the dialog.
          if(listener != null){
              listener.startUseCDKey(code);
          }
        } else if (v.getId() == R.id.zjv) {
            dismiss();
        }
    }

    public interface OnCdKeyListener {
        void startUseCDKey(String cdkey);
    }
}
