// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk): the look of the share page; the share sheet has its own.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme { CLASSIC, SKYBLUE }
