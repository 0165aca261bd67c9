/*
 * Adds nothing to BaseApi; a common supertype for an app's api classes.
 */
package zhl.common.request;

public abstract class Api extends BaseApi {
}
