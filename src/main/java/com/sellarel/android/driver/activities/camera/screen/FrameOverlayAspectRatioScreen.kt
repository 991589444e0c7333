/*
 * Draws a camera viewfinder overlay: a half-transparent black layer over the whole area, with a
 * rounded window cleared from its centre at a given width-to-height ratio.
 * FrameOverlayAspectRatioScreen works out the window's size and corners. It then hands them to one
 * of two DrawScope helpers: standardFrame outlines the window with a dashed white border, and
 * corneredFrame marks only its corners with short blue bars. The dim layer must be drawn before
 * the clearing step, or the cut would have nothing to remove.
 */
package com.sellarel.android.driver.activities.camera.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.components.LSSpacing

@Composable
fun FrameOverlayAspectRatioScreen(
    aspectRatio: Float,
    modifier: Modifier = Modifier,
    isStandardFrame: Boolean = false
) {
    // The caller's modifier goes to the Canvas, not the Box; the Box always fills the available
    // space and the Canvas matches its size.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = modifier.matchParentSize()) {
            val frameWidth: Float
            val frameHeight: Float
            // aspectRatio is read as width over height; the window takes 80% of the shorter side,
            // capped so the other side also stays within 80%. With ratio 0.5 on 1000x2000 the
            // width is min(800, 2000*0.8*0.5=800)=800 and the height 1600; on 2000x1000 the height
            // is min(800, 2000*0.8/0.5=3200)=800 and the width 400.
            if (size.width < size.height) {
                frameWidth = size.width.times(0.8f).coerceAtMost(size.height * 0.8f * aspectRatio)
                frameHeight = frameWidth.div(aspectRatio)
            } else {
                frameHeight = size.height.times(0.8f).coerceAtMost(size.width * 0.8f / aspectRatio)
                frameWidth = frameHeight.times(aspectRatio)
            }

            // Equal insets on both sides centre the window; the other three corners follow from
            // the top-left plus the frame size.
            val topLeftOffsetX = (size.width - frameWidth) / 2
            val topLeftOffsetY = (size.height - frameHeight) / 2
            val topRightOffsetX = topLeftOffsetX + frameWidth
            val topRightOffsetY = topLeftOffsetY
            val bottomRightOffsetX = topRightOffsetX
            val bottomRightOffsetY = topRightOffsetY + frameHeight
            val bottomLeftOffsetX = topLeftOffsetX
            val bottomLeftOffsetY = bottomRightOffsetY

            // Dims the whole canvas; the Clear blend that follows erases these pixels inside the
            // rounded window, so the camera shows only there.
            drawRect(
                color = Color.Black.copy(alpha = 0.5f),
                size = size
            )

            // Cut the frame area out of the dimmed background
            drawRoundRect(
                color = Color.Transparent,
                topLeft = Offset(topLeftOffsetX, topLeftOffsetY),
                size = Size(frameWidth, frameHeight),
                blendMode = BlendMode.Clear,
                cornerRadius = CornerRadius(16f)
            )
            // The default false picks the corner brackets, which need all four corners rather than
            // just the top-left.
            if (isStandardFrame) {
                standardFrame(topLeftOffsetX, topLeftOffsetY, frameWidth, frameHeight)
            } else {
                corneredFrame(
                    topLeftOffsetX, topLeftOffsetY,
                    topRightOffsetX, topRightOffsetY,
                    bottomLeftOffsetX, bottomLeftOffsetY,
                    bottomRightOffsetX, bottomRightOffsetY,
                    frameWidth, frameHeight
                )
            }
        }
    }
}

private fun DrawScope.standardFrame(
    topLeftOffsetX: Float,
    topLeftOffsetY: Float,
    frameWidth: Float,
    frameHeight: Float
) {
    // The stroke width is a spacing token converted from dp to pixels. The 16f radius and the
    // 10-on, 10-off dash pattern are raw pixels, with the radius matching the cleared window so
    // the dashes follow its edge.
    val strokeWidth = (LSSpacing.TINY_4.space).toPx()

    drawRoundRect(
        color = Color.White,
        topLeft = Offset(topLeftOffsetX, topLeftOffsetY),
        size = Size(frameWidth, frameHeight),
        cornerRadius = CornerRadius(16f),
        style = Stroke(
            width = strokeWidth,
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 10f),
                phase = 0f
            )
        )
    )
}

private fun DrawScope.corneredFrame(
    topLeftOffsetX: Float,
    topLeftOffsetY: Float,
    topRightOffsetX: Float,
    topRightOffsetY: Float,
    bottomLeftOffsetX: Float,
    bottomLeftOffsetY: Float,
    bottomRightOffsetX: Float,
    bottomRightOffsetY: Float,
    frameWidth: Float,
    frameHeight: Float,
) {
    // Raw pixels again: each bar is 10 thick and a tenth of the frame width long, so an 800-wide
    // frame gets 80 by 10 bars. startOffset, half the thickness, makes each bar straddle the
    // window edge, half inside and half over the dim area.
    val lineThickness = 10f

    // Calculate lengths of each corner line
    val lineLength = frameWidth * 0.1f

    // Draw corner lines
    val startOffset = lineThickness / 2

    // Top-left corner
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(topLeftOffsetX - startOffset, topLeftOffsetY - startOffset),
        size = Size(lineLength, lineThickness),
    )
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(topLeftOffsetX - startOffset, topLeftOffsetY - startOffset),
        size = Size(lineThickness, lineLength),
    )


    // Top-right corner
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(topRightOffsetX - lineLength + startOffset, topRightOffsetY - startOffset),
        size = Size(lineLength, lineThickness),
    )
    // The horizontal bar above starts lineLength minus startOffset left of the edge, so its right
    // end sits at x + 5, flush with this vertical bar's outer edge.
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(topRightOffsetX - startOffset, topRightOffsetY - startOffset),
        size = Size(lineThickness, lineLength),
    )


    // Bottom-left corner
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(bottomLeftOffsetX - startOffset, bottomLeftOffsetY - startOffset),
        size = Size(lineLength, lineThickness),
    )
    // Bottom vertical bars are lifted by lineLength minus lineThickness: with bottom y 1000 and
    // length 80, the top lands at 1000 - 5 - 80 + 10 = 925 and the bottom at 1005, flush with the
    // horizontal bar spanning 995 to 1005.
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(bottomLeftOffsetX - startOffset,
            bottomLeftOffsetY - startOffset - lineLength + lineThickness),
        size = Size(lineThickness, lineLength),
    )


    // Bottom-right corner
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(bottomRightOffsetX - lineLength + startOffset,
            bottomRightOffsetY - startOffset),
        size = Size(lineLength, lineThickness),
    )
    // Same lift as bottom-left, applied at the right edge, so the two bottom-right bars meet in an
    // L at the outer corner.
    drawRoundRect(
        color = Color(0xFF7EACF7),
        topLeft = Offset(
            bottomRightOffsetX - startOffset,
            bottomRightOffsetY - startOffset - lineLength + lineThickness
        ),
        size = Size(lineThickness, lineLength),
    )
}

@Preview
@Composable
private fun PreviewFrameOverlayAspectRatioScreen() {
    // Previews a tall 1:2 window with the default corner brackets.
    FrameOverlayAspectRatioScreen(0.5f)
}
