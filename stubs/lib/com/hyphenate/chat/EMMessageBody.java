// Stand-in for Easemob (Hyphenate) IM's message body base type (README).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
