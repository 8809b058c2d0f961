// Stand-in for the umeng push SDK's UMessage (no registry serves it): the pushed message handed
// to a click handler. The app reads none of its fields.
package com.umeng.message.entity;

public class UMessage {
}
