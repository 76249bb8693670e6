// Stand-in for the ByteDance push SDK's IPushLifeCycleListener (vendor SDK class not served):
// the app only names the type (IMessageDepend.getPushLifeCycleListener), so it has no members.
package com.ss.android.message;

public interface IPushLifeCycleListener {
}
