/*
 * Opens the system messaging app with the recipients and body filled in; nothing is sent
 * automatically.
 */
package com.aldemex.ibp.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * 短信插件
 */

public class IBPSmsModule extends WXModule {

  /**
   * 调用系统短信进行发送(此处只包含了内容，不支持附件添加)
   * @param phones 接受短信的电话(多条电话间用英文逗号 ',' 进行分割)
   * @param smsBody 短信内容
   */
  @JSMethod(uiThread = true)
  public void sendSMS(String phones,String smsBody){
    // Commas become semicolons, so "111,222" becomes "smsto:111;222".
    Uri smsToUri = Uri.parse("smsto:" + phones.replace(",", ";"));
    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
    intent.putExtra("sms_body", smsBody);
    try {
      mWXSDKInstance.getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(mWXSDKInstance.getContext(), "", Toast.LENGTH_SHORT).show();
    }
  }

}
