// Stand-in for Huawei's HMS agent: the result of HMSAgent.Push.deleteToken.
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
  void onResult(int rtnCode);
}
