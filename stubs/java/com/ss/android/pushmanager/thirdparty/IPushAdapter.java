// Stand-in for the ByteDance push SDK's IPushAdapter (vendor SDK class not served): the type that
// PushChannelHelper probes third-party channel adapters for; none is present in this app.
package com.ss.android.pushmanager.thirdparty;

public interface IPushAdapter {
}
