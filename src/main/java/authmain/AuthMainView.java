package authmain;

import app.iview.HomeView;

/**
 * The family-mode main screen.
 */
public interface AuthMainView extends HomeView {
}
