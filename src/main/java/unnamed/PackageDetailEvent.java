package unnamed;

/**
 * A package was paid: the package detail screen behind the payment closes.
 */
public class PackageDetailEvent {
}
