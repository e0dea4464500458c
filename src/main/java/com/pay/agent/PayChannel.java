package com.pay.agent;

import android.app.Activity;
import android.content.Context;

import app.device.info.collect.PageParser;
import app.device.info.collect.PayParams;
import app.launch.screen.GameManager;

/**
 * A pay channel (a store's billing). It reads its billing points from the file that
 * getFeeInfoFileName names (in the app's files or its assets, in PageParser's format: one
 * page a billing point, its group the game's pay id, its index the gift-control flag, its
 * name the store's billing id, its title the item and its ratio the price), pays, and hands
 * each finished purchase to GameManager.
 */
public abstract class PayChannel {
    private boolean inited;
    private PageParser feeInfo;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams payParams);

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean isInited() {
        return inited;
    }

    /** Reads the billing-point file; false when there is none. */
    public boolean initFeeInfo(Context context) {
        PageParser parser = new PageParser();
        parser.parseXml(context, getFeeInfoFileName());
        if (parser.getContent() == null) {
            return false;
        }
        feeInfo = parser;
        return true;
    }

    public void onInitFinish() {
        inited = true;
    }

    /** The billing-point file's text; "" before it is read. */
    public String getFeeInfo() {
        return feeInfo == null ? "" : feeInfo.getContent();
    }

    /** The billing point of the game's pay id; null when there is none. */
    public PageParser.ParsedPage getFeeItem(int payId) {
        return feeInfo == null ? null : feeInfo.findPageByGroup(payId);
    }

    public boolean isBillingPointExist(String billingId) {
        if (feeInfo != null) {
            for (PageParser.ParsedPage page : feeInfo.pages) {
                if (page.getName().equals(billingId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands a finished purchase (its result code set) to the game. */
    public void onPayFinish(PayParams payParams) {
        GameManager.getInstance().onPayFinish(payParams);
    }
}
