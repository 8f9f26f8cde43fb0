// Stand-in for the channel SDK's call parameters: named values.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
