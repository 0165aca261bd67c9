package zhl.common.request;

/**
 * An app's table of api ids: public static final int fields annotated with {@link ApiClass}.
 */
public abstract class BaseApiRegistry {
}
