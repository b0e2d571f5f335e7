package com.example.marketboard.client.screen;

/** Marker of every Market Board and Market Board+ screen (the board's hello/bye sounds follow it). */
public interface IMarketBoardScreen {
}
