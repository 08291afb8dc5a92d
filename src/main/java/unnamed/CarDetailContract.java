/*
 * Declares the View and Presenter roles for car detail; neither interface declares any method.
 */
package unnamed;

public interface CarDetailContract {
    interface View {
    }

    interface Presenter {
    }
}
