// Stand-in for the Jieli jl_rcsp report of the watch's external flash: its screen size.
package com.jieli.jl_rcsp.model.response;

public class ExternalFlashMsgResponse {
    private final int screenWidth;
    private final int screenHeight;

    public ExternalFlashMsgResponse(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
