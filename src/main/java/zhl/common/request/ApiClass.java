/*
 * Read through reflection by RequestFactory.register, which maps the field's int value to this
 * class; that is why it has runtime retention.
 */
package zhl.common.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the api class that builds the requests of the id held by the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiClass {
    Class<? extends RequestFactory> ApiClassName();
}
