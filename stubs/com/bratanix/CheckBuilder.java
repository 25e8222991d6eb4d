// Stand-in for the one-click login SDK's login/register check request (the SDK is not served by any
// registry). The app never builds one; it only needs to exist for GYManager's checkLogin/checkRegister.
package com.bratanix;

public class CheckBuilder {
}
