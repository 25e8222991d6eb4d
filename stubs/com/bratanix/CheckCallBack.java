// Stand-in for the one-click login SDK's (deprecated) login/register check callback (the SDK is not
// served by any registry): same results as GyCallBack.
package com.bratanix;

public interface CheckCallBack extends GyCallBack {
}
