/*
 * Adds nothing to RequestFactory; Api extends it.
 */
package zhl.common.request;

public abstract class BaseApi extends RequestFactory {
}
