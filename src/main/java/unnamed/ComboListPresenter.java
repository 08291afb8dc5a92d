/*
 * Implements the contract's empty Presenter interface and keeps the View it is given at
 * construction in a final field.
 */
package unnamed;

public class ComboListPresenter implements ComboListContract.Presenter {
    private final ComboListContract.View view;

    public ComboListPresenter(ComboListContract.View view) {
        this.view = view;
    }
}
