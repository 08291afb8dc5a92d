/*
 * Groups two empty nested interfaces, View and Presenter, which ComboListPresenter implements and
 * holds.
 */
package unnamed;

public interface ComboListContract {
    interface View {
    }

    interface Presenter {
    }
}
