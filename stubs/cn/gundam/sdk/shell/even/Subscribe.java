// Stand-in for the channel SDK's subscription mark: a method of an SDKEventReceiver marked with it
// receives the event with that number.
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}
