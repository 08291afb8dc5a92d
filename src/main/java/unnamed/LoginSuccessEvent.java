package unnamed;

/**
 * A student logged in: the home page reloads its packages.
 */
public class LoginSuccessEvent {
}
