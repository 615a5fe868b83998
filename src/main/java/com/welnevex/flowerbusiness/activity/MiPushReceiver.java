/*
 * Push receiver that adds nothing and inherits all handling from the core receiver.
 */
package com.welnevex.flowerbusiness.activity;

public class MiPushReceiver extends com.welnevex.core.MiPushReceiver{
}
