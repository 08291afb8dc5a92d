/*
 * Holds the view it is given and makes no calls on it.
 */
package unnamed;

public class CarDetailPresenter implements CarDetailContract.Presenter {
    private final CarDetailContract.View view;

    public CarDetailPresenter(CarDetailContract.View view) {
        this.view = view;
    }
}
