// Stand-in for the bug-report library's floating-view model (not the real library): the data a
// floating view stands for; FloatingViewManager only keeps it and hands it to its listener.
package com.instabug.library.model;

public class FloatingViewData {
}
