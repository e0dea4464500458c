package com.quatetia.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.app.mi.R;
import com.device.DeviceInfo;
import com.ixsavo.RemoteConfig;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.manager.account.AccountInfo;
import app.messaging.device.AppLog;
import ad.config.FeatureFlags;
import app.log.core.impl.printer.AdClient;
import ad.config.AppContext;

public class DeviceInfoActivity extends Activity {
    public EditText serialEdit, wifiKeyEdit;
    public Spinner usbChargingSpinner, devModeSpinner, storedVpnSpinner, vpnSpinner, usbDebugSpinner, storedValueSpinner, cidSpinner, spinnerB4E;
    public EditText checkResultEdit, storedValueEdit, cidEdit, remoteKeyEdit;
    public TextView statusText;
    public View hiddenPanel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j7n);
        View inflate = getLayoutInflater().inflate(R.layout.m6f, null);

        EditText inputEdit = inflate.findViewById(R.id.jm4);

        if (!AccountInfo.unlocked) {
            hiddenPanel = findViewById(R.id.sxe);
            hiddenPanel.setVisibility(View.INVISIBLE);

            Locale def = Locale.getDefault();
            String format = Base64DecryptUtils.decrypt(new byte[]{}, 31);
            SimpleDateFormat sdf = new SimpleDateFormat(format, def);
            String today = sdf.format(new Date());
            String receiver = Base64DecryptUtils.decrypt(new byte[]{}, 110) + today;

            AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 186), receiver);

            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(HexDecryptUtils.decrypt(new byte[]{}, 7)).setView(inflate).setNegativeButton(HexDecryptUtils.decrypt(new byte[]{}, 3), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 232), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 73));
                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // the expected code ends with today's formatted date
                    if (inputEdit.getText().toString().equals(HexDecryptUtils.decrypt(new byte[]{}, 69) + today)) {
                        AccountInfo.unlocked = true;
                        hiddenPanel.setVisibility(View.VISIBLE);
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 63));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DeviceInfoActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 65), Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();

            dialog.setCancelable(false);
            dialog.show();
        }

        serialEdit = findViewById(R.id.onl);
        serialEdit.setText(DeviceInfo.getStoredSerial());

        wifiKeyEdit = findViewById(R.id.zr1);
        wifiKeyEdit.setText(DeviceInfo.getStoredWifiKey());

        usbChargingSpinner = findViewById(R.id.fne);
        if (DeviceInfo.getUsbCharging().equals(HexDecryptUtils.decrypt(new byte[]{}, 114))) {
            usbChargingSpinner.setSelection(0);
        } else {
            usbChargingSpinner.setSelection(1);
        }

        usbDebugSpinner = findViewById(R.id.r8m);
        if (DeviceInfo.getUsbDebugStatus().equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
            usbDebugSpinner.setSelection(0);
        } else {
            usbDebugSpinner.setSelection(1);
        }

        checkResultEdit = findViewById(R.id.bwt);
        checkResultEdit.setText(DeviceInfo.getCachedCheckResult());

        vpnSpinner = findViewById(R.id.qse);
        if (DeviceInfo.getVpnStatus().equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
            vpnSpinner.setSelection(0);
        } else {
            vpnSpinner.setSelection(1);
        }

        devModeSpinner = findViewById(R.id.a4x);
        if (DeviceInfo.getStoredDevMode().equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
            devModeSpinner.setSelection(0);
        } else {
            devModeSpinner.setSelection(1);
        }

        storedVpnSpinner = findViewById(R.id.hpa);
        if (DeviceInfo.getStoredVpnStatus().equals(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
            storedVpnSpinner.setSelection(0);
        } else {
            storedVpnSpinner.setSelection(1);
        }

        storedValueEdit = findViewById(R.id.eq0);
        storedValueEdit.setText(DeviceInfo.getSafeStoredValue());

        storedValueSpinner = findViewById(R.id.iaa);
        storedValueSpinner.setSelection(0, false);
        storedValueSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                storedValueEdit.setText(String.valueOf(storedValueSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cidEdit = findViewById(R.id.lz);
        cidEdit.setText(DeviceInfo.getStoredCid());

        cidSpinner = findViewById(R.id.fnu);
        cidSpinner.setSelection(0, false);
        cidSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cidEdit.setText(String.valueOf(cidSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerB4E = findViewById(R.id.ln_);
        if (DeviceInfo.getStoredFlagA() == 1) {
            spinnerB4E.setSelection(1);

            FeatureFlags.Builder bm = new FeatureFlags.Builder();
            bm.useDefaults();
            bm.setUseCache(true);
            bm.disableAnalytics();
            FeatureFlags StubStoreClient = bm.build();
            if (StubStoreClient != null)
                AdClient.config().setCacheValue(StubStoreClient.getCache());
            AppContext.getAppEnv().setEnvValue(StubStoreClient.getCache());
        } else {
            spinnerB4E.setSelection(0);
        }

        findViewById(R.id.ebi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.storeTokenA(serialEdit.getText().toString());
                DeviceInfo.storeSavedName(wifiKeyEdit.getText().toString());
                DeviceInfo.storeMode(usbChargingSpinner.getSelectedItem().toString());
                DeviceInfo.storeChoice(usbDebugSpinner.getSelectedItem().toString());
                DeviceInfo.storeUsbChargingFlag(checkResultEdit.getText().toString());
                DeviceInfo.storeAltDeviceId(vpnSpinner.getSelectedItem().toString());
                DeviceInfo.storeDeviceName(devModeSpinner.getSelectedItem().toString());
                DeviceInfo.storeUsbDebug(storedVpnSpinner.getSelectedItem().toString());
                DeviceInfo.storeOaid(storedValueEdit.getText().toString());
                DeviceInfo.storeVpnFlag(cidEdit.getText().toString());
                DeviceInfo.storeDevIntA(spinnerB4E.getSelectedItemPosition());
                Toast.makeText(DeviceInfoActivity.this, HexDecryptUtils.decrypt(new byte[]{}, 176), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.wiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        remoteKeyEdit = findViewById(R.id.icq);
        statusText = findViewById(R.id.p6a);
        findViewById(R.id.ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusText.setText("" + RemoteConfig.getConfigValue(remoteKeyEdit.getText().toString()));
            }
        });

        ((TextView) findViewById(R.id.gna)).setText(DeviceInfo.getSavedPseudoId());
        ((TextView) findViewById(R.id.tf)).setText(DeviceInfo.getDeviceNumber());
        ((TextView) findViewById(R.id.a8t)).setText(DeviceInfo.getCachedToken());
        ((TextView) findViewById(R.id.ry4)).setText(DeviceInfo.getStoredAndroidId());
        ((TextView) findViewById(R.id.coz)).setText(DeviceInfo.getOrCreateDeviceKey());
        ((TextView) findViewById(R.id.kb8)).setText(DeviceInfo.getEnvHelper());
        ((TextView) findViewById(R.id.ibr)).setText(DeviceInfo.getCachedRegion());
        ((TextView) findViewById(R.id.e1o)).setText(DeviceInfo.getDeviceId());
        ((TextView) findViewById(R.id.t9m)).setText(DeviceInfo.getVersionName() + Base64DecryptUtils.decrypt(new byte[]{}, 190) + DeviceInfo.getAppVersionCode());
        ((TextView) findViewById(R.id.hnj)).setText(DeviceInfo.encryptData(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 237)));
        ((TextView) findViewById(R.id.ep4)).setText("" + AppContext.getAppEnv().getSdkLevel());
        ((TextView) findViewById(R.id.mgn)).setText("" + AppContext.getAppEnv().getScreenInfo());
        ((TextView) findViewById(R.id.hr6)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 237)));
        ((TextView) findViewById(R.id.lp7)).setText("" + RemoteConfig.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 21)));
        ((TextView) findViewById(R.id.kmh)).setText("" + RemoteConfig.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 64)));
        ((TextView) findViewById(R.id.uuh)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 167)));
        ((TextView) findViewById(R.id.d30)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 231)));
        ((TextView) findViewById(R.id.psz)).setText("" + RemoteConfig.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 170)));
        ((TextView) findViewById(R.id.xtz)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 66)));
        ((TextView) findViewById(R.id.cxk)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 38)));
        ((TextView) findViewById(R.id.yqi)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 115)));
        ((TextView) findViewById(R.id.qnj)).setText("" + RemoteConfig.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 157)));
        ((TextView) findViewById(R.id.x6f)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 21)));
        ((TextView) findViewById(R.id.tj)).setText("" + RemoteConfig.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 215)));
    }
}
