// Stand-in for the push SDK's device-info entity (not served by any registry); the one-click login
// glue only names it as a return type.
package com.getui.gtc.entity;

public class Ie {
}
