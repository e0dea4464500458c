/*
 * Builds and shows the confirmation dialog inside the manager's container. The confirm view is
 * inflated once and reused, and a new full-screen mask is placed under it on each run. The
 * checkbox, cancel and confirm buttons get listeners that hold this runnable. The dialog's image
 * then starts a frame animation, and pending handler messages 1000 and 1012 are dropped. Because
 * it adds views and starts drawables, it must run on the UI thread.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * @description 初始化view，并添加到windows上。
 */
public class InitViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitViewRunnable(MiFloatManager miFloatManager) {
        manager = miFloatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The inflated view is cached on the manager, so later runs reuse it and keep any state
        // not reset below.
        if (MiFloatManager.getConfirmView(manager) == null) {
            MiFloatManager.setConfirmView(manager, LayoutInflater.from(MiFloatManager.getContext(manager))
                    .inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[0],182)), null));
        }

        // A reused confirm view can still be attached from an earlier run; detaching it first
        // avoids the IllegalStateException that addView throws for a child that already has a
        // parent.
        FloatViewUtils.detachFromParent(MiFloatManager.getConfirmView(manager));
        View alphaView = new View(MiFloatManager.getContext(manager));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alphaView.setLayoutParams(layoutParams);
        alphaView.setBackgroundResource(
                ResourceUtils.getColorId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[0],75)));
        // The mask is a fresh view on each run, sized to fill the container, and its touch
        // listener receives this runnable.
        alphaView.setOnTouchListener(new ConfirmMaskTouchListener(this));

        // The mask is added before the confirm view so the dialog is drawn above it while the mask
        // covers the rest of the container.
        MiFloatManager.getContainer(manager).addView(alphaView);
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getConfirmView(manager));

        int checkboxId = ResourceUtils.getViewId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[0],235));
        CheckBox checkBox = MiFloatManager.getConfirmView(manager).findViewById(checkboxId);
        // Cleared on every run because the cached view would otherwise keep the last choice.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        int buttonCancelId = ResourceUtils.getViewId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[0],33));
        View buttonCancel = MiFloatManager.getConfirmView(manager).findViewById(buttonCancelId);
        // The cancel and confirm listeners are handed this run's mask view, and the confirm
        // listener also gets the checkbox.
        buttonCancel.setOnClickListener(new CancelClickListener(this, alphaView));

        int buttonConfirmId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                HexDecryptUtils.decrypt(new byte[0],33));
        View buttonConfirm = MiFloatManager.getConfirmView(manager).findViewById(buttonConfirmId);
        buttonConfirm.setOnClickListener(new ConfirmClickListener(this, alphaView, checkBox));

        int offbarImageId = ResourceUtils.getViewId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[0],33));
        ImageView imageView = MiFloatManager.getConfirmView(manager).findViewById(offbarImageId);
        imageView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[0],165)));
        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        final AnimationDrawable checkTreasureAnimation = (AnimationDrawable) imageView.getDrawable();
        checkTreasureAnimation.start();

        // Pending messages 1000 and 1012 are cancelled once the dialog is up; ShowFloatRunnable
        // clears the same codes.
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }
}
