package com.garvirio.model.ihi

/** The HI Service operator of a search; the app reads none of its fields. */
class Operator
